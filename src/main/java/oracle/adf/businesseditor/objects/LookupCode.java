package oracle.adf.businesseditor.objects;

/**
 * Represents an entry in a lookup code defined for an attribute.
 */
public interface LookupCode {

    /**
     * Gets lookup code entry's code value.
     *
     * @return Code value of the lookup entry.
     */
    String getCode();

    /**
     * Gets the meaning of this lookup entry.
     *
     * @return Meaning of the lookup entry.
     */

    String getMeaning();

    /**
     * Sets the meaning of the lookup entry.
     *
     * @param meaning Meaning of the lookup entry.
     */

    void setMeaning(String meaning);

    /**
     * Returns the description of the lookup entry.
     *
     * @return Description of the lookup entry.
     */
    String getDescription();

    /**
     * Sets the description of the lookup entry.
     *
     * @param description Description of the lookup entry.
     */

    void setDescription(String description);

    /**
     * Returns whether the lookup entry is enabled or not.
     *
     * @return <CODE>true</CODE> if the lookup entry is enabled,
     *         otherwise <CODE>false</CODE>.
     */

    boolean isEnabled();

    /**
     * Sets whether the given lookup entry is enabled or not.
     *
     * @param enabled New status (enabled or not) for the lookup entry.
     */

    void setEnabled(boolean enabled);

    /**
     * Returns the display sequence of the lookup entry.
     *
     * @return Display sequence of the lookup entry.
     */

    Number getDisplaySequence();

    /**
     * Sets the display sequence of the lookup entry.
     *
     * @param displaySequence New display sequence for the lookup entry.
     */

    void setDisplaySequence(Number displaySequence);

    /**
     * Gets the SetId of the lookup entry.
     *
     * @return SetId of the lookup entry.
     */

    long getSetId();
}
