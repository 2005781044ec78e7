package ysj.sdk;

import javax.microedition.lcdui.Image;

/**
 * A channel's own splash logo, shown by SP_LogoScreen before the health advice.
 */
public interface SDKLogoConnect
{
	public Image getLogo();
}
