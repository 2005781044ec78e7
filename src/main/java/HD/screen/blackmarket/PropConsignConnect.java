/*
 * Receiver for the cargo the player confirms or asks to see in detail.
 */
package HD.screen.blackmarket;

import HD.data.instance.Cargo;

/**
 * 寄售界面的通知：确认寄售的货物，或查看货物详情。
 */
public interface PropConsignConnect {
	public void defineAction(Cargo cargo);
	public void detailed(Cargo cargo);
}
