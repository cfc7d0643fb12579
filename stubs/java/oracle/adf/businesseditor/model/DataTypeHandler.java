// Stand-in for the host editor model's DataTypeHandler: what the editor knows about one field type,
// its type code, SQL and Java types, and which properties can be set when a field is added or edited.
package oracle.adf.businesseditor.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

public class DataTypeHandler
{
    private final String typeCode;
    private final String sqlType;
    private final String javaType;
    private final Collection<String> visibleForAddEdit;
    private final Collection<String> disabledForEdit;

    protected DataTypeHandler(String typeCode, String sqlType, String javaType, String[] visibleForAddEdit,
                              String[] disabledForEdit)
    {
        this.typeCode = typeCode;
        this.sqlType = sqlType;
        this.javaType = javaType;
        this.visibleForAddEdit = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(visibleForAddEdit)));
        this.disabledForEdit = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(disabledForEdit)));
    }

    public String getTypeCode()
    {
        return typeCode;
    }

    public String getSqlType()
    {
        return sqlType;
    }

    public String getJavaType()
    {
        return javaType;
    }

    public Collection<String> getPropertiesVisibleForAddEdit()
    {
        return visibleForAddEdit;
    }

    /** The properties for a subtype (the formula type of a formula field); by default all of them. */
    public Collection<String> getPropertiesVisibleForAddEdit(String subtype)
    {
        return visibleForAddEdit;
    }

    public Collection<String> getPropertiesDisabledForEdit()
    {
        return disabledForEdit;
    }
}
