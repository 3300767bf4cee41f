/*
 * Holds one company string, with no JSON annotations, and reports entity type 1 through
 * BaseTypeImpl.
 */
package com.bradavia.android.assistant.entity.local;

import com.bradavia.android.assistant.entity.BaseTypeImpl;

public class ServerStateCompanyEntity implements BaseTypeImpl{

    private String company;

    public ServerStateCompanyEntity(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public int getEntityType() {
        // The value 1 is constant for every instance, whatever company holds.
        return 1;
    }
}
