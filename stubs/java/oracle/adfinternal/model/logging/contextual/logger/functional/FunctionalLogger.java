// Stand-in for the host's functional logger: a java.util.logging logger for one functional area.
package oracle.adfinternal.model.logging.contextual.logger.functional;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionalLogger
{
    private final Logger logger;

    public FunctionalLogger(String name)
    {
        this.logger = Logger.getLogger(name);
    }

    public boolean isInfo()
    {
        return logger.isLoggable(Level.INFO);
    }

    public boolean isWarning()
    {
        return logger.isLoggable(Level.WARNING);
    }

    public boolean isSevere()
    {
        return logger.isLoggable(Level.SEVERE);
    }

    public void info(String message)
    {
        logger.info(message);
    }

    public void warning(String message)
    {
        logger.warning(message);
    }

    public void warning(Exception e)
    {
        logger.log(Level.WARNING, e.getMessage(), e);
    }

    public void severe(String message)
    {
        logger.severe(message);
    }
}
