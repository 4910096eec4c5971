// Stand-in for Minecraft 1.21.11's BlendFunction.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction { LIGHTNING, TRANSLUCENT }
