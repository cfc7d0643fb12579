package oracle.adfinternal.businesseditor.objects;

/**
 * Mostly containing constants which should not be exposed via API/External class.
 */
public interface BusinessEditorConstants
{
    // lookup attribute names
    String LOOKUP_TYPE = "LookupType";
    String LOOKUP_CODE = "LookupCode";
    String SET_ID = "SetId";

    /**
     * Each mode has a fixed integer value from 0 to 5; the values are not derived from ordinal, so
     * reordering the constants does not change them.
     */
    public enum ObjectMode
    {
        None(0), ViewDef(1), Info(2), Edit(3), EditStandardAttr(4), StandardAttrInfo(5);
        private int value;
        
        private ObjectMode(int value)
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return this.value;
        }
    }

}
