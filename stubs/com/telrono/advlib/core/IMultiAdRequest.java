package com.telrono.advlib.core;

/** Stand-in for the ad network SDK's request: sends one AdRequestParam. Not the network's code. */
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
