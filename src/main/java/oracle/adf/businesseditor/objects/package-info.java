/**
 * Annotates the whole package with the Exported marker from the javatools annotations.
 */
@Exported
package oracle.adf.businesseditor.objects;

import oracle.javatools.annotations.Exported;
