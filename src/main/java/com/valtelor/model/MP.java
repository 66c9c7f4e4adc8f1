/*
 * Plain value holder with three String fields and two int fields, each read and written through
 * one getter and setter pair; setPCAT stores into c_pcat, and nothing is validated.
 */
package com.valtelor.model;

public class MP {
    private String c_pn, c_pf, c_pcol;
    private int c_pi, c_pcat;

    public void setPI(int cpi) { this.c_pi = cpi; }
    public int getPI() { return this.c_pi; }

    public void setPN(String cpn) { this.c_pn = cpn; }
    public String getPN() { return this.c_pn; }

    public void setPCAT(int cpcat) { this.c_pcat = cpcat; }
    public int getPCAT() { return this.c_pcat; }

    public void setPF(String cpf) { this.c_pf = cpf; }
    public String getPF() { return this.c_pf; }

    public void setPCOL(String cpcol) { this.c_pcol = cpcol; }
    public String getPCOL() { return this.c_pcol; }

}
