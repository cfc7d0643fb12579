/*
 * Maps each functional area to a java.util.logging logger named by the fixed prefix plus the enum
 * constant's name; for example, Fields gives "oracle.adfinternal.businesseditor.Fields". The
 * per-thread slot holds a single area, so open replaces the current area rather than nesting, and
 * closeCurrentLogger returns the thread to Global. The slot lives as long as the thread, so an
 * open without a matching close leaves later work on a reused thread logging to the stale area.
 */
package oracle.adfinternal.businesseditor.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * Logging of the business editor, by functional area. The static methods log to the logger of
 * the area opened last on this thread (the global one when none is open).
 */
public final class BusinessEditorLogger
{
    /** The functional areas of the business editor. */
    public enum FunctionalArea
    {
        /**
         * Constant names become part of logger names through name(), so renaming one changes which
         * logger, and which configuration, it uses.
         */
        Global, BusinessObjects, Fields, ValidationRules, Triggers, Functions, GroovyClasses, Lookups
    }

    private static final String LOGGER_PREFIX = "oracle.adfinternal.businesseditor.";
    private static final ThreadLocal<FunctionalArea> CURRENT_AREA = new ThreadLocal<FunctionalArea>();

    private BusinessEditorLogger()
    {
    }

    /**
     * Built from the given area alone, ignoring the thread's current area.
     */
    public static FunctionalLogger createStandaloneFunctionalLogger(FunctionalArea area)
    {
        return new FunctionalLogger(loggerName(area));
    }

    public static void open(FunctionalArea area)
    {
        CURRENT_AREA.set(area);
    }

    public static void closeCurrentLogger()
    {
        CURRENT_AREA.remove();
    }

    public static boolean isLoggable(Level level)
    {
        return currentLogger().isLoggable(level);
    }

    public static void log(Level level, String message)
    {
        currentLogger().log(level, message);
    }

    public static void fine(String message)
    {
        currentLogger().fine(message);
    }

    public static void fine(String message, Exception e)
    {
        currentLogger().log(Level.FINE, message, e);
    }

    public static void info(String message)
    {
        currentLogger().info(message);
    }

    public static void warning(String message, Exception e)
    {
        currentLogger().log(Level.WARNING, message, e);
    }

    public static void severe(String message)
    {
        currentLogger().severe(message);
    }

    public static void severe(String message, Exception e)
    {
        currentLogger().log(Level.SEVERE, message, e);
    }

    /**
     * Looked up on every call, so each call goes to the area that is current at that moment; a
     * level check and the log call that follows should happen under the same area.
     */
    private static Logger currentLogger()
    {
        FunctionalArea area = CURRENT_AREA.get();
        return Logger.getLogger(loggerName(area != null ? area : FunctionalArea.Global));
    }

    private static String loggerName(FunctionalArea area)
    {
        return LOGGER_PREFIX + area.name();
    }
}
