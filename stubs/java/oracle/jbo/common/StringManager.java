// Stand-in for the row framework's StringManager: a bundle's message for a key, formatted with its arguments.
package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringManager
{
    public static String getLocalizedString(String bundleName, String key, Object defaultValue, Object locale,
                                            Object[] args)
    {
        String pattern;
        try
        {
            Locale loc = locale instanceof Locale ? (Locale) locale : Locale.getDefault();
            pattern = ResourceBundle.getBundle(bundleName, loc).getString(key);
        }
        catch (MissingResourceException e)
        {
            pattern = defaultValue != null ? defaultValue.toString() : key;
        }
        if (args == null || args.length == 0)
            return pattern;
        return new MessageFormat(pattern, Locale.ROOT).format(args);
    }
}
