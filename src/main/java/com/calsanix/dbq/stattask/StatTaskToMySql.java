package com.calsanix.dbq.stattask;

import com.calsanix.dbq.E;

import java.util.List;

public class StatTaskToMySql extends StatTaskAbs implements StatTask {
    public StatTaskToMySql(E e) {
        super(e);
    }

    @Override
    public void dataToDb() {
        // restType, compared ignoring case, decides how the result is read. For "list", the result
        // must be a List or the cast throws.
        Object query = this.query();
        String tableName = this.getE().tableName;
        if("list".equalsIgnoreCase(this.getE().restType)){
            List<Object> objects = (List<Object>)query;
            objects.forEach(x->{

            });
        }else if("map".equalsIgnoreCase(this.getE().restType)){

        }
    }
}
