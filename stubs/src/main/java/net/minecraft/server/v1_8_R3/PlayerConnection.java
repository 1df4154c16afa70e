package net.minecraft.server.v1_8_R3;

import standin.StandInPlayer;

/**
 * Stand-in for the v1_8_R3 server's connection to a player: a chat packet of type 2 shows in the
 * action bar, any other in the chat.
 */
public class PlayerConnection {
	private final StandInPlayer player;

	public PlayerConnection(StandInPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutChat) {
			PacketPlayOutChat chat = (PacketPlayOutChat) packet;
			player.receive(chat.type == 2 ? "actionbar" : "chat", chat.component.getText());
		}
	}
}
