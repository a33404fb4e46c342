/*
 * Property editor mapping the tags "x", "y", "z" and "none" to the integers 1, 2, 3 and -1,
 * pairing each tag with the value at the same index of the parallel arrays.
 */
package oracle.disco.model.corbaserver;

import java.beans.PropertyEditorSupport;

public class
LayoutAxisEditor 
extends PropertyEditorSupport
{
    public static final String[] gTags = { "x", "y", "z", "none" };
    public static final int[] gValues = { 1, 2, 3, -1 };

    public LayoutAxisEditor() {
    }
    
    public String[] getTags() {
        return gTags;
    }
    
    /**
     * Text matching no tag, such as "w", leaves the current value unchanged.
     */
    public void setAsText( String text ) {
        for ( int i = 0; i < gTags.length; i++ ) {
            if ( gTags[ i ].equals ( text ) ) {
                int value = gValues[ i ];
                setValue ( new Integer ( value ) );
                return;
            }
        }
    }
        
    /**
     * Returns null when the value is not one of the four integers.
     */
    public String getAsText() {
        String text = null;
        for ( int i = 0; i < gValues.length; i++ ) {
            if ( ( ( Integer )getValue()).intValue() == gValues[ i ] ) {
                text = gTags[ i ];
                break;
            }
        }
        return text;
    }    
}
