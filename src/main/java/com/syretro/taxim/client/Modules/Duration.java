package com.syretro.taxim.client.Modules;

/**
 * The duration of one route, held by Route.
 */
public class Duration {
}
