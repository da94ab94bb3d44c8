/*
 * Callback contract for removing an entity manager from its cache.
 */
package com.tencent.component.db;

interface ManagerRemovalListener {
    void removeManager(EntityManager<?> entityManager);
}
