// Stand-in for the row framework's LocaleContext: the locale a definition property is read or written in.
package oracle.jbo;

import java.util.Locale;

public class LocaleContext
{
    private final Locale locale;

    public LocaleContext(Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
