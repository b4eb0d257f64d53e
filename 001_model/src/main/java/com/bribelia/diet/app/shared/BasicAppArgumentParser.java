package com.bribelia.diet.app.shared;

import com.bribelia.diet.util.ArgumentParser;

/**
 * The options of a BasicApp: the port where its world accepts message channels, and whether it
 * does.
 */
public class BasicAppArgumentParser extends ArgumentParser {

    public int world_access_port;
    public boolean enable_message_channels;
}
