// Stand-in for the OAID service's identifier supplier (MSA device identifier SDK).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
