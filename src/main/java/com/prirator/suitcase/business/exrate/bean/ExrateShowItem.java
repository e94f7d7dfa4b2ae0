/*
 * Mutable holder for one currency row on the exchange screen: its flag, abbreviation, name, id,
 * rate against the home currency, the typed equation, the computed result and a selection mark.
 */
package com.prirator.suitcase.business.exrate.bean;

public class ExrateShowItem
{
    
    int moneyFlag;//0:本币;1:入境币;2:常用币
    String abbreviation;//币种缩略名
    String moneyName;//币种名称
    int moneyId;//币种ID
    /**
     * Boxed, so it stays null until setExRate is called.
     */
    Double exRate; //相对本币的汇率
    /**
     * Starts at "0" and "0.000" so a row shows values before any input.
     */
    String equation="0";//计算等式
    String desNum="0.000";//结果
    boolean isSelected = false;//是不是选中(待选时候用到)
    
    
    public int getMoneyFlag()
    {
        return moneyFlag;
    }
    public void setMoneyFlag(int moneyFlag)
    {
        this.moneyFlag = moneyFlag;
    }
    public String getAbbreviation()
    {
        return abbreviation;
    }
    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }
    public String getMoneyName()
    {
        return moneyName;
    }
    public void setMoneyName(String moneyName)
    {
        this.moneyName = moneyName;
    }
    public int getMoneyId()
    {
        return moneyId;
    }
    public void setMoneyId(int moneyId)
    {
        this.moneyId = moneyId;
    }
    public Double getExRate()
    {
        return exRate;
    }
    public void setExRate(Double exRate)
    {
        this.exRate = exRate;
    }
    public String getEquation()
    {
        return equation;
    }
    public void setEquation(String equation)
    {
        this.equation = equation;
    }
    public String getDesNum()
    {
        return desNum;
    }
    public void setDesNum(String desNum)
    {
        this.desNum = desNum;
    }
    public boolean isSelected()
    {
        return isSelected;
    }
    /**
     * The setter carries the Is prefix while the getter does not, which matters to anything that
     * pairs accessors by name.
     */
    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
}
