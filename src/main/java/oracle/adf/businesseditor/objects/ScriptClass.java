package oracle.adf.businesseditor.objects;

/**
 * Script code editing support. A visualization of this just
 * needs to show the code and allows to edit it. 
 */
public interface ScriptClass
{
    /**
     * The class name identifies the script; only its text can be changed through this interface.
     */
    public String getClassName();
    
    public String getScriptText();
    
    public void setScriptText(String scriptText);
}
