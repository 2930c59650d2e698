// Stand-in for the OAID service's listener (MSA device identifier SDK): no registry serves it.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
