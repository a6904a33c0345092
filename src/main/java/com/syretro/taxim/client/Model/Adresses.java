package com.syretro.taxim.client.Model;

/**
 * A favourite address of the client.
 */
public class Adresses {

    public Adresses() {
    }
}
