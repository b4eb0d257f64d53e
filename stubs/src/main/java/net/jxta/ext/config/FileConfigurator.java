// Part of the stand-in for the JXTA extension configuration API, which no registry serves: the
// headless configurator Configurator.save() registers; it loads and saves JXTA_HOME/PlatformConfig
// instead of opening JXTA's config dialog.
package net.jxta.ext.config;

import java.io.File;
import java.io.IOException;

import net.jxta.exception.ConfiguratorException;
import net.jxta.impl.config.Config;
import net.jxta.impl.protocol.PlatformConfig;
import net.jxta.util.config.PlatformConfiguration;

public class FileConfigurator implements net.jxta.peergroup.Configurator {

    private final File file = new File(Config.JXTA_HOME, "PlatformConfig");
    private PlatformConfig config;

    public PlatformConfig getPlatformConfig() throws ConfiguratorException {
        if (config == null) {
            try {
                config = PlatformConfiguration.load(file.getPath());
            } catch (IOException e) {
                throw new ConfiguratorException("Cannot load " + file, e);
            }
        }
        return config;
    }

    public void setPlatformConfig(PlatformConfig config) {
        if (config != null)
            this.config = config;
    }

    public boolean save() throws ConfiguratorException {
        return save(file);
    }

    public boolean save(File f) throws ConfiguratorException {
        try {
            PlatformConfiguration.save(f.getPath(), getPlatformConfig());
            return true;
        } catch (IOException e) {
            throw new ConfiguratorException("Cannot save " + f, e);
        }
    }

    public void setReconfigure(boolean reconfigure) {
    }
}
