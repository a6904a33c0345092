package com.syretro.taxim.client.Modules;

/**
 * The distance of one route, held by Route.
 */
public class Distance {
}
