package net.minecraft.server.v1_10_R1;

/**
 * Stand-in for the v1_10_R1 server's chat packet.
 */
public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;
	final byte type;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}
}
