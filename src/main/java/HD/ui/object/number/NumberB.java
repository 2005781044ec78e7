/*
 * Draws a decimal string in fixed 64 px cells, each digit image centred in its cell whatever its
 * own width, so the bounds are 64 px per character wide and as tall as the 0 glyph. setNumber
 * stores the text and sizes the bounds, paint reads the same text, and toGray replaces each glyph
 * with a grayed copy.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberB extends Number 
{

  private Image[] images;
  private final String charSet = "0123456789";
  private String number;
  private int size;
  private byte singlew = 64;
  
  public NumberB( String text, int x, int y, int anchor )
  {
    
    char[] c = charSet.toCharArray();
    images = new Image[ c.length ];
    for ( int i = 0; i < images.length; i++ )
    {
      images[i] = getImage( "number_b_"+c[i]+".png", 8 );
    }
    setNumber( text, x, y, anchor );
    
  }
  
  public NumberB()
  {
    this( "", 0, 0, Graphics.TOP | Graphics.LEFT );
  }
  
  public NumberB( String text )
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
      // The centre of cell i is left + 32 + 64 * i, so "12" puts its digits at 32 and 96 and the
      // string is 128 wide; characters outside 0-9 throw on the lookup.
      g.drawImage( img, getLeft()+(singlew>>1)+h, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
      h += singlew;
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
    
    // every digit takes a fixed-width cell
    int w = 0;
    int length = text.length();
    for ( int i = 0; i < length; i++ )
    {
      w +=singlew;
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
