package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.objects.FunctionParameter;
import oracle.javatools.annotations.Concealed;

/**
 * A parameter of a function: its name and type.
 * Not meant to be used directly.
 */
@Concealed
class FunctionParameterImpl implements FunctionParameter
{
    /**
     * Name and type can change after construction. Neither the constructor nor the setters check
     * values, so null is kept as given.
     */
    private String _name;
    private String _type;

    FunctionParameterImpl(String name, String type)
    {
        _name = name;
        _type = type;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public String getType()
    {
        return _type;
    }
}
