/*
 * Draws a decimal string as a row of per-digit images laid edge to edge, the row's width being the
 * sum of the glyph widths and its height that of the 0 glyph. setNumber stores the text and
 * resizes the bounds, paint walks the same text left to right, and toGray swaps every glyph for a
 * grayed copy.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberA extends Number 
{

  private Image[] images;
  private final String charSet = "0123456789";
  private String number;
  private int size;
  
  
  public NumberA( String text, int x, int y, int anchor )
  {
    
    char[] c = charSet.toCharArray();
    images = new Image[ c.length ];
    for ( int i = 0; i < images.length; i++ )
    {
      images[i] = getImage( "number_a_"+c[i]+".png", 8 );
    }
    // Runs after images is filled, since setNumber measures glyphs; text must not be null and may
    // hold only the digits 0-9, or indexOf gives -1 and the lookup throws.
    setNumber( text, x, y, anchor );
    
  }
  
  public NumberA()
  {
    this( "", 0, 0, Graphics.TOP | Graphics.LEFT );
  }
  
  public NumberA( String text )
  {
    this( text, 0, 0, Graphics.TOP | Graphics.LEFT );
  }
 
  @Override
  public void paint( Graphics g )
  {
    if ( number==null || number.equals("") ) return;
    
    int length = number.length();
    int h = 0;
    for ( int i = 0; i < length; i++ )
    {
      Image img = images[ charSet.indexOf( number.charAt(i) ) ];
      g.drawImage( img, getLeft()+h, getMiddleY(), Graphics.LEFT | Graphics.VCENTER );
      h += img.getWidth();
    }
    
  }

  @Override
  public void setNumber( String text )
  {
    setNumber( text, x, y, anchor );
  }
  
  @Override
  public void setNumber( String text, int x, int y, int anchor ) 
  {
    
    number = text;
    size = number.length();
    
    int w = 0;
    int length = text.length();
    for ( int i = 0; i < length; i++ )
    {
      w += images[charSet.indexOf(text.charAt(i))].getWidth();
    }
    
    initialization( x, y, w, images[0].getHeight(), anchor );
    
  }
  
  @Override
  public void toGray()
  {
    for ( int i = 0; i < images.length; i++ )
    {
      images[i] = Brush.grayImage( images[i], 100 );
    }
  }

  @Override
  public int size()
  {
    return size;
  }


}
