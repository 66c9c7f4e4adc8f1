/*
 * Plain value holder with nine String fields and three int fields, each reached through one setter
 * and getter pair that stores or returns the value unchanged. Setter names do not always match the
 * field: setCCL writes c_client and setCOPOP writes c_order_pop. Unset fields read as null or 0.
 */
package com.valtelor.model;

public class MC {
    private String c_n, c_bg, c_d, c_feat, c_f, c_prev, c_p, c_area, c_client;
    private int c_i, c_pc, c_order_pop;

    public void setCI(int ci) { this.c_i = ci; }
    public int getCI() { return this.c_i; }

    public void setCN(String cn) { this.c_n = cn; }
    public String getCN() { return this.c_n; }

    public void setCBG(String cbg) { this.c_bg = cbg; }
    public String getCBG() { return this.c_bg; }

    public void setCD(String cd) { this.c_d = cd; }
    public String getCD() { return this.c_d; }

    public void setCFEAT(String cfeat) { this.c_feat = cfeat; }
    public String getCFEAT() { return this.c_feat; }

    public void setCF(String cf) { this.c_f = cf; }
    public String getCF() { return this.c_f; }

    public void setCPREV(String cprev) { this.c_prev = cprev; }
    public String getCPREV() { return this.c_prev; }

    public void setCP(String cp) { this.c_p = cp; }
    public String getCP() { return this.c_p; }

    public void setCAREA(String carea) { this.c_area = carea; }
    public String getCAREA() { return this.c_area; }

    public void setCCL(String cl) { this.c_client = cl; }
    public String getCCL() { return this.c_client; }

    public void setCPC(int pc) { this.c_pc = pc; }
    public int getCPC() { return this.c_pc; }

    public void setCOPOP(int opop) { this.c_order_pop = opop; }
    public int getCOPOP() { return this.c_order_pop; }

}
