package net.minecraft.server.v1_8_R3;

/**
 * Stand-in for the v1_8_R3 server's packets.
 */
public interface Packet {
}
