package oracle.adf.businesseditor.objects;

import oracle.adfinternal.businesseditor.objects.BusinessEditorHelper;
import oracle.jbo.JboException;
import oracle.jbo.domain.Number;

/**
 * A reference to a lookup code using setid/code.
 */
public class SetIdLookup
  {

    /**
     * Create new object.
     * @param setid The setid.
     * @param lookupCode The code or the lookup.
     */
    public SetIdLookup(long setid, String lookupCode)
    {
        // Only -1, the default setid marker, may be negative; any other negative setid is
        // rejected.
        if (setid != DEFAULT_SETID.longValue() && setid < 0L)
            throw new JboException(BusinessEditorHelper.getLocalizedString("ERR_SETID_LESS_THAN_ZERO"));
        this.setid = new Number(setid);
        this.lookupCode = lookupCode;
    }

    /**
     * Create new object. This is used for referencing the setid of the defaults in other setids.
     * @param lookupCode The code of the lookup.
     */
    public SetIdLookup(String lookupCode)
    {
        // Uses the -1 marker, so getSetid() returns -1 for this reference.
        this.setid = DEFAULT_SETID;
        this.lookupCode = lookupCode;
    }
    
    /**
     * Gets the code of the referenced lookup.
     * @return The code.
     */
    public String getLookupCode()
    {
        return this.lookupCode;
    }
    
    /**
     * Gets the setid of the referenced lookup.
     * @return The setid or -1 if this refernces a default setid.
     */
    public long getSetid()
    {
        return setid.longValue();
    }
    
    /*
     * implementation
     */
    private final Number setid;
    private final String lookupCode;
 
    /**
     * Only this marker value may be below zero.
     */
    private static final Number DEFAULT_SETID = new Number(-1);
}
