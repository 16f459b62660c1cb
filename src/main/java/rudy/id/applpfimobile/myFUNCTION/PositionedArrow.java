/*
 * An iText VerticalPositionMark subclass that adds no members.
 */
package rudy.id.applpfimobile.myFUNCTION;

import com.itextpdf.text.pdf.draw.VerticalPositionMark;

public class PositionedArrow extends VerticalPositionMark {
}
