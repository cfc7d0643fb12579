// Stand-in for the row framework's JboValidatorHints: the hints of a validator, here its name.
package oracle.jbo.rules;

public class JboValidatorHints
{
    private final String name;

    public JboValidatorHints(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
