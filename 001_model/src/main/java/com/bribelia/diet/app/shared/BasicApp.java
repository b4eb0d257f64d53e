package com.bribelia.diet.app.shared;

import com.bribelia.diet.arc.remote.MessageChannelServer;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.imp.BasicWorld;
import com.bribelia.diet.util.ArgumentParser;

import java.io.IOException;

/**
 * A program that runs one world with one environment. The constructor only reads the command
 * line; run builds the world, lets subclasses add their monitors, creates the environment and
 * hands it to createAgents.
 */
public class BasicApp {

    protected BasicWorld world;

    private final ArgumentParser options;

    public BasicApp(String[] args) {
        options = createArgumentParser();
        options.parse(args);
    }

    protected ArgumentParser createArgumentParser() {
        return new BasicAppArgumentParser();
    }

    public ArgumentParser getCmdLineOptions() {
        return options;
    }

    public void run() {
        BasicAppArgumentParser o = (BasicAppArgumentParser) options;
        world = new BasicWorld(o.world_access_port);
        createMonitors();
        if (o.enable_message_channels) {
            try {
                new MessageChannelServer(world);
            } catch (IOException e) {
                System.err.println("No message channels on port " + o.world_access_port + ": " + e.getMessage());
            }
        }
        createAgents(new EnvironmentImp[] {world.createEnvironment("default")});
    }

    protected void createMonitors() {
    }

    protected void createAgents(EnvironmentImp[] envs) {
    }
}
