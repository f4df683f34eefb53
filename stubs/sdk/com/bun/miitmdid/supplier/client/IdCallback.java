// Stand-in for the MSA device identifier SDK's client callback type, named only as a type by MiitHelper2.
package com.bun.miitmdid.supplier.client;

public interface IdCallback {
}
