/*
 * Stores one expense member name in TB_AccountMember; time is kept out of the table by dbField =
 * false.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = "TB_AccountMember")
public class AccountMember extends Module {
    @FieldProp(dbField = false, skip = true)
    public String time;
    @FieldProp(keyName = "membername")
    public String membername;
}
