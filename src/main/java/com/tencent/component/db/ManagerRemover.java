/*
 * Evicts a manager from the factory's caches: the reverse map yields the manager's key, which then
 * removes the forward entry.
 */
package com.tencent.component.db;

/**
 * 从工厂缓存中移除指定的manager及其对应的key
 */
class ManagerRemover implements ManagerRemovalListener {

    final EntityManagerFactory factory;

    ManagerRemover(EntityManagerFactory factory) {
        this.factory = factory;
    }

    @Override
    public void removeManager(EntityManager<?> entityManager) {
        // Both removals run under one lock on factory.managers, so code synchronizing on it sees
        // the maps change together.
        synchronized (factory.managers) {
            String key = factory.managerKeys.remove(entityManager);
            factory.managers.remove(key);
        }
    }

}
