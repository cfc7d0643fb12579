package oracle.adf.businesseditor.objects;

/**
 * Attributes in standard objects (which map a view object). 
 */
public interface StandardAttribute extends Attribute
  {

}
