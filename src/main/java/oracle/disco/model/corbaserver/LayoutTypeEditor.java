/*
 * Property editor converting between the tags "table" and "crossTab" and the integers 1101 and
 * 1102, pairing each tag with the value at the same index. ModelFactoryImpl.createLayout builds a
 * table layout for 1101 and a cross tab layout for any other value.
 */
package oracle.disco.model.corbaserver;

import java.beans.PropertyEditorSupport;

public class
LayoutTypeEditor 
extends PropertyEditorSupport
{
    public static final String[] gTags = { "table", "crossTab" };
    public static final int[] gValues = { 1101, 1102 };

    public LayoutTypeEditor() {
    }
    
    public String[] getTags() {
        return gTags;
    }
    
    /**
     * Unmatched text leaves the current value unchanged.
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
     * A value outside the array, such as 1103, yields null.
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
