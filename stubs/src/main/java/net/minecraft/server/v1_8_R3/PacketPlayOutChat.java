package net.minecraft.server.v1_8_R3;

/**
 * Stand-in for the v1_8_R3 server's chat packet.
 */
public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;
	final byte type;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}
}
