package com.zendeno.agent.probe.f;

/**
 * A Vert.x timer: the host makes the woven timer class implement it.
 */
public interface k {
}
