/*
 * Provides static pixel edits on MIDP Images. Each method copies the image's ARGB pixels into an
 * int array with getRGB and changes them. It then builds a new image with createRGBImage, with
 * alpha processing on, and leaves the source image as it was.
 */
package torleNia;

import javax.microedition.lcdui.Image;

/**
 * <dd><b>图片编辑</b>
 * <br><br>
 * 该类只有静态方法，对Image对象作各式各样的处理，包括切割、染色、灰度转换和去除指定颜色。
 */
public class Brush {
	
	/**
	 * 切割图片为单幅图片，返回一个图片数组
	 * @param image   要切割的图片
	 * @param width  单幅图片宽
	 * @param height 单幅图片高
	 */
	public static Image[] clipImage (Image image, int width, int height) {
		// rowCount is the number of tiles across and rlCount the number down. For a 100x64 image
		// cut into 32x32 tiles, that gives 3 by 2, so 6 tiles, and the leftover 4-pixel strip is
		// dropped.
		int rowCount = image.getWidth()/width;
		int rlCount = image.getHeight()/height;
		int[] byteImageRGB = new int[width*height];
		Image[] imgArray = new Image [rowCount*rlCount];
		for (int i=0; i<imgArray.length; i++) {
			// Tiles come out in row-major order: tile i sits at x=(i%rowCount)*width and
			// y=(i/rowCount)*height, so tile 4 above starts at (32,32).
			image.getRGB(byteImageRGB, 0, width, i%rowCount*width, i/rowCount*height, width, height);
			imgArray[i] = Image.createRGBImage(byteImageRGB, width, height, true);
		}
		return imgArray;
	}
	
	
	/**
	 * 更改图像为成各种颜色及透明度
	 * @param image  要改变的图象
	 * @param alpha  该参数大于0才能被识别
	 * @param red    0值不改变本色
	 * @param green  0值不改变本色
	 * @param blue   0值不改变本色
	 */
	public static Image shadeImage(Image image, int alpha, int red, int green, int blue) {
		int[] byteImageRGB = new int[image.getWidth()*image.getHeight()];
		image.getRGB(byteImageRGB, 0, image.getWidth(),0,0,image.getWidth(), image.getHeight());
		for (int i=0; i<byteImageRGB.length; i++) {
			// Fully transparent pixels keep alpha 0, so a transparent background stays invisible
			// when opacity is set.
			if (alpha>0 && (byteImageRGB[i]>>>24&0xff)!=0) {
				byteImageRGB[i] &= 0x00FFFFFF;
				byteImageRGB[i] |= alpha<<24;
			}
			int temp;
			if (red!=0) {
				// Each channel offset is added and then clamped to 0..255. For example, red 200
				// plus 100 gives 255, and red 200 minus 50 gives 150. An offset of 0 leaves that
				// channel alone.
				temp = (byteImageRGB[i]>>>16&0xff) + red;
				if (temp<0) {
					temp = 0;
				} else if (temp>255) {
					temp=255;
				}
				byteImageRGB[i] &= 0xFF00FFFF;//十进制=﹣16711681
				byteImageRGB[i] |= temp<<16;
			}
			if (green!=0) {
				temp = (byteImageRGB[i]>>>8&0xff) + green;
				if (temp<0) {
					temp = 0;
				} else if (temp>255) {
					temp=255;
				}
				byteImageRGB[i] &= 0xFFFF00FF;
				byteImageRGB[i] |= temp<<8;
			}
			if (blue!=0) {
				temp = (byteImageRGB[i]&0xff) + blue;
				if (temp<0) {
					temp = 0;
				} else if (temp>255) {
					temp=255;
				}
				byteImageRGB[i] &= 0xFFFFFF00;
				byteImageRGB[i] |= temp;
			}
		}
		return Image.createRGBImage(byteImageRGB, image.getWidth(), image.getHeight(), true );
	}
	
	/**
	 * 灰度转换
	 * @param image  要处理的图像
	 * @param alpha  该参数大于0才能被识别
	 */
	public static Image grayImage(Image image, int alpha) {
		int[] byteImageRGB = new int[image.getWidth()*image.getHeight()];
		image.getRGB(byteImageRGB, 0, image.getWidth(),0,0,image.getWidth(), image.getHeight());
		for (int i=0; i<byteImageRGB.length; i++) {
			// Alpha is only lowered. With alpha 128, a pixel at 255 becomes 128 while one at 64
			// stays 64.
			if (alpha>0 && (byteImageRGB[i]>>24&0xff)>alpha) {
				byteImageRGB[i] &= 0x00FFFFFF;
				byteImageRGB[i] |= alpha<<24;
			}
			int temp;
			// The gray level is the integer mean of the three channels. For example,
			// (90+120+150)/3 = 120, which is written to red, green and blue.
			temp = ((byteImageRGB[i]>>>16&0xff) + (byteImageRGB[i]>>>8&0xff) + (byteImageRGB[i]&0xff))/3;
			byteImageRGB[i] &= 0xFF00FFFF;
			byteImageRGB[i] |= temp<<16;
			byteImageRGB[i] &= 0xFFFF00FF;
			byteImageRGB[i] |= temp<<8;
			byteImageRGB[i] &= 0xFFFFFF00;
			byteImageRGB[i] |= temp;
		}
		return Image.createRGBImage(byteImageRGB, image.getWidth(), image.getHeight(), true );
	}
	
	
	/**
	 * 去掉某种颜色的像素
	 * @param image  要处理的图像
	 * @param col    要去掉的颜色(AARRGGBB)
	 */
	public static Image hollowImage(Image image, int col) {
		int[] byteImageRGB = new int[image.getWidth()*image.getHeight()];
		image.getRGB(byteImageRGB, 0, image.getWidth(),0,0,image.getWidth(), image.getHeight());
		for (int i=0; i<byteImageRGB.length; i++) {
			// The match is exact on all 32 bits, alpha included. Matching pixels become 0, which
			// is fully transparent.
			if (byteImageRGB[i]==col) {
				byteImageRGB[i] = 0x0;
			}
		}
		return Image.createRGBImage(byteImageRGB, image.getWidth(), image.getHeight(), true );
	}

}
