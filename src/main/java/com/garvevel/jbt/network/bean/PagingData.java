/*
 * One page of T results with page number, page size and overall totals.
 */
package com.garvevel.jbt.network.bean;

import java.util.ArrayList;

public class PagingData<T> {

    public int totalRecords;

    public int totalPages;

    public int page;

    public int pageSize;

    public ArrayList<T> result;

}
