package net.minecraft.server.v1_10_R1;

/**
 * Stand-in for the v1_10_R1 server's packets.
 */
public interface Packet {
}
