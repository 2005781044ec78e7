/*
 * Draws a string of digits and the symbols % : / - ~ as glyph images laid edge to edge, with a
 * space drawn as a blank 12 px gap. setNumber measures the same way paint advances, so the bounds
 * match what is drawn; height comes from the 0 glyph.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberC extends Number 
{

  private Image[] images;
  private final String charSet = "0123456789%:/-~";
  private String number;
  private int size;
  
  public NumberC( String text, int x, int y, int anchor )
  {
    
    char[] c = charSet.toCharArray();
    images = new Image[ c.length ];
    for ( int i = 0; i < images.length; i++ )
    {
      // '/' and ':' load images under the names number_c_`.png and number_c_..png; every other
      // symbol loads number_c_ plus itself.
      if ( c[i]=='/' ) images[i] = getImage( "number_c_`.png", 8 );
      else if ( c[i]==':' ) images[i] = getImage( "number_c_..png", 8 );
      else if ( c[i]==' ' ) continue;
      else images[i] = getImage( "number_c_"+c[i]+".png", 8 );
    }
    setNumber( text, x, y, anchor );
    
  }
  
  public NumberC()
  {
    this( "", 0, 0, Graphics.TOP | Graphics.LEFT );
  }
  
  public NumberC( String text )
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
      if ( number.charAt( i )==' ' ) h += 12;
      else 
      {
        Image img = images[ charSet.indexOf( number.charAt(i) ) ];
        g.drawImage( img, getLeft()+h, getMiddleY(), Graphics.LEFT | Graphics.VCENTER );
        h += img.getWidth();
      }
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
      // Spaces are handled before indexOf, so "1 2" with 10 px digits gives 10 + 12 + 10 = 32; any
      // other character outside charSet throws.
      if ( text.charAt(i)==' ' ) w += 12;
      else w += images[charSet.indexOf(text.charAt(i))].getWidth();
    }
    
    initialization( x, y, w, images[0].getHeight(), anchor );
    
  }
  
  @Override
  public void toGray()
  {
    for ( int i = 0; i < images.length; i++ )
    {
      // Passes 255 to Brush.grayImage where the other number styles here pass 100.
      images[i] = Brush.grayImage( images[i], 255 );
    }
  }

  @Override
  public int size()
  {
    return size;
  }

}
