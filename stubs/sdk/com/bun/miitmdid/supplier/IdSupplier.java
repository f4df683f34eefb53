// Stand-in for the MSA device identifier SDK (OAID service): what a listener is given.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
