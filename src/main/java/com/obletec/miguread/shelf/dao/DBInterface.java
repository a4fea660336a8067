package com.obletec.miguread.shelf.dao;

import java.util.List;

/**
 * A table of the shelf database: rows of type T added, changed, removed and read.
 */
public interface DBInterface<T> {
    boolean insert(T obj);

    boolean insertMult(List<T> list);

    boolean update(T obj);

    boolean delete(T obj);

    boolean deleteAll();

    List<T> queryAll();

    List<T> queryBySql(String where, String[] selectionArg);

    void closeDB();
}
