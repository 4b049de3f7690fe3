// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit;

public enum Material { NAME_TAG, BARRIER, SAPLING, STEP, GRASS, STONE, NETHERRACK, ENDER_STONE, WOOL }
