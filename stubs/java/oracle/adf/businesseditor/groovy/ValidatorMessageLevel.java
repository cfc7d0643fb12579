// Stand-in for the host's ValidatorMessageLevel: how serious a script check's message is.
package oracle.adf.businesseditor.groovy;

public enum ValidatorMessageLevel
{
    INFO, WARNING, ERROR
}
