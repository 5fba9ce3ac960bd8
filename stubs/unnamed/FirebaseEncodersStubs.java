/* Compile-only stand-in for the generated Firebase encoders (message classes and their encoder singletons) that TalkyPushHelper.configure registers. */
package unnamed;

interface bu0 {
    void configure(cu0 config);
}

interface cu0 {
    void registerEncoder(Class type, Object encoder);
}

class g65 {}
class pa5 {}
class p65 {}
class u65 {}
class s65 {}
class t65 {}
class d45 {}
class b45 {}
class l55 {}
class da5 {}
class z35 {}
class x35 {}
class c85 {}
class lb5 {}
class f55 {}
class b55 {}
class d85 {}
class aa5 {}
class ba5 {}
class z95 {}
class y65 {}
class kb5 {}
class z65 {}
class r85 {}
class u85 {}
class t85 {}
class s85 {}
class d95 {}
class e95 {}
class g95 {}
class f95 {}
class x65 {}
class h95 {}
class i95 {}
class j95 {}
class k95 {}
class o95 {}
class n95 {}
class c95 {}
class r55 {}
class a95 {}
class z85 {}
class b95 {}
class ca5 {}
class ya5 {}
class a35 {}
class w25 {}
class u25 {}
class y25 {}
class c35 {}
class b35 {}
class h35 {}
class j35 {}
class l35 {}
class n35 {}
class p35 {}
class mi4 {}
class cn {}
class oi4 {}
class p55 {}
class i45 {}
class re4 {}
class pe4 {}
class z45 {}
class xe4 {}
class ue4 {}
class cg4 {}
class yf4 {}
class df4 {}
class af4 {}
class yg4 {}
class vg4 {}
class gh4 {}
class eh4 {}
class ki4 {}
class ii4 {}
class lh4 {}
class jh4 {}
class ph4 {}
class nh4 {}
class gb5 {}
class za5 {}
class db5 {}
class cb5 {}
class ab5 {}
class fb5 {}
class eb5 {}
class ak3 {}
class bb5 {}
class jb5 {}
class ib5 {}
class hb5 {}
class fa5 {}
class m55 {}
class v55 {}
class s25 {}
class h55 {}
class q55 {}
class a55 {}
class m45 {}
class o45 {}
class k45 {}
class q45 {}
class w65 {}
class v65 {}
class ne4 {}
class ra5 {}
class xa5 {}
class ua3 {}
class q25 {}
class v35 {}
class t35 {}
class r35 {}
class z75 {}
class b85 {}
class a85 {}
class xf4 {}
class uf4 {}
class e85 {}
class h85 {}
class f85 {}
class g85 {}
class pg4 {}
class ng4 {}
class ka5 {}
class ja5 {}
class qa5 {}
class j93 {}
class v85 {}
class y85 {}
class w85 {}
class x85 {}
class j55 {}
class g94 {}
class ah4 {}
class i55 {}
class e55 {}
class i85 {}
class k85 {}
class j85 {}
class ug4 {}
class sg4 {}
class q75 {}
class r75 {}
class s75 {}
class of4 {}
class lf4 {}
class n75 {}
class o75 {}
class p75 {}
class jf4 {}
class gf4 {}
class t75 {}
class u75 {}
class bj2 {}
class v75 {}
class tf4 {}
class pf4 {}
class ha5 {}
class ga5 {}
class p52 {}
class z55 {}
class x55 {}
class b65 {}
class p95 {}
class q95 {}
class zh4 {}
class xh4 {}
class la5 {}
class l95 {}
class m95 {}
class uh4 {}
class sh4 {}
class ia5 {}
class m75 {}
class i75 {}
class f75 {}
class e75 {}
class g75 {}
class h75 {}
class d75 {}
class a75 {}
class c75 {}
class b75 {}
class x75 {}
class w45 {}
class w75 {}
class y75 {}
class u45 {}
class x45 {}
class ea5 {}
class w95 {}
class oa5 {}
class y95 {}
class x95 {}
class ma5 {}
class fi4 {}
class ci4 {}
class na5 {}
class s45 {}

/**
 * Each static a field here is never assigned and stays null, so every encoder read from one is
 * null, whereas a generated Firebase encoder class holds a built instance of itself for
 * registration.
 */
class vs4 { static Object a; }
class v15 { static Object a; }
class xs4 { static Object a; }
class ct4 { static Object a; }
class at4 { static Object a; }
class ft4 { static Object a; }
class rp4 { static Object a; }
class pp4 { static Object a; }
class wr4 { static Object a; }
class k05 { static Object a; }
class mp4 { static Object a; }
class kp4 { static Object a; }
class pw4 { static Object a; }
class dr4 { static Object a; }
class lr4 { static Object a; }
class ar4 { static Object a; }
class sw4 { static Object a; }
class d05 { static Object a; }
class g05 { static Object a; }
class b05 { static Object a; }
class wt4 { static Object a; }
class sn4 { static Object a; }
class bu4 { static Object a; }
class jx4 { static Object a; }
class px4 { static Object a; }
class ox4 { static Object a; }
class mx4 { static Object a; }
class hy4 { static Object a; }
class jy4 { static Object a; }
class oy4 { static Object a; }
class ly4 { static Object a; }
class tt4 { static Object a; }
class wy4 { static Object a; }
class zy4 { static Object a; }
class bz4 { static Object a; }
class dz4 { static Object a; }
class kz4 { static Object a; }
class nz4 { static Object a; }
class zx4 { static Object a; }
class js4 { static Object a; }
class ey4 { static Object a; }
class by4 { static Object a; }
class gy4 { static Object a; }
class i05 { static Object a; }
class h25 { static Object a; }
class eo4 { static Object a; }
class zn4 { static Object a; }
class wn4 { static Object a; }
class bo4 { static Object a; }
class ko4 { static Object a; }
class ho4 { static Object a; }
class no4 { static Object a; }
class qo4 { static Object a; }
class xo4 { static Object a; }
class zo4 { static Object a; }
class bp4 { static Object a; }
class fn4 { static Object a; }
class jn4 { static Object a; }
class in4 { static Object a; }
class es4 { static Object a; }
class up4 { static Object a; }
class aj4 { static Object a; }
class dj4 { static Object a; }
class uq4 { static Object a; }
class gj4 { static Object a; }
class hj4 { static Object a; }
class lk4 { static Object a; }
class nk4 { static Object a; }
class kj4 { static Object a; }
class qj4 { static Object a; }
class yk4 { static Object a; }
class al4 { static Object a; }
class ll4 { static Object a; }
class ml4 { static Object a; }
class an4 { static Object a; }
class cn4 { static Object a; }
class wl4 { static Object a; }
class zl4 { static Object a; }
class cm4 { static Object a; }
class fm4 { static Object a; }
class s05 { static Object a; }
class wp4 { static Object a; }
class qt4 { static Object a; }
class nt4 { static Object a; }
class fr4 { static Object a; }
class p05 { static Object a; }
class n05 { static Object a; }
class v05 { static Object a; }
class yr4 { static Object a; }
class l25 { static Object a; }
class n25 { static Object a; }
class j25 { static Object a; }
class z05 { static Object a; }
class bs4 { static Object a; }
class ls4 { static Object a; }
class tn4 { static Object a; }
class or4 { static Object a; }
class hs4 { static Object a; }
class xq4 { static Object a; }
class bq4 { static Object a; }
class eq4 { static Object a; }
class yp4 { static Object a; }
class hq4 { static Object a; }
class kt4 { static Object a; }
class ht4 { static Object a; }
class si4 { static Object a; }
class b25 { static Object a; }
class f25 { static Object a; }
class d25 { static Object a; }
class pn4 { static Object a; }
class hp4 { static Object a; }
class fp4 { static Object a; }
class dp4 { static Object a; }
class fw4 { static Object a; }
class nw4 { static Object a; }
class hw4 { static Object a; }
class gk4 { static Object a; }
class hk4 { static Object a; }
class uw4 { static Object a; }
class ax4 { static Object a; }
class ww4 { static Object a; }
class yw4 { static Object a; }
class pk4 { static Object a; }
class sk4 { static Object a; }
class l15 { static Object a; }
class j15 { static Object a; }
class x15 { static Object a; }
class z15 { static Object a; }
class sx4 { static Object a; }
class xx4 { static Object a; }
class tx4 { static Object a; }
class vx4 { static Object a; }
class tr4 { static Object a; }
class fl4 { static Object a; }
class il4 { static Object a; }
class qr4 { static Object a; }
class hr4 { static Object a; }
class cx4 { static Object a; }
class hx4 { static Object a; }
class fx4 { static Object a; }
class tk4 { static Object a; }
class wk4 { static Object a; }
class jv4 { static Object a; }
class lv4 { static Object a; }
class ov4 { static Object a; }
class wj4 { static Object a; }
class xj4 { static Object a; }
class bv4 { static Object a; }
class ev4 { static Object a; }
class gv4 { static Object a; }
class sj4 { static Object a; }
class uj4 { static Object a; }
class qv4 { static Object a; }
class sv4 { static Object a; }
class vv4 { static Object a; }
class xv4 { static Object a; }
class ak4 { static Object a; }
class ek4 { static Object a; }
class b15 { static Object a; }
class d15 { static Object a; }
class ns4 { static Object a; }
class rs4 { static Object a; }
class ps4 { static Object a; }
class ts4 { static Object a; }
class pz4 { static Object a; }
class sz4 { static Object a; }
class nm4 { static Object a; }
class qm4 { static Object a; }
class n15 { static Object a; }
class fz4 { static Object a; }
class iz4 { static Object a; }
class gm4 { static Object a; }
class km4 { static Object a; }
class h15 { static Object a; }
class fu4 { static Object a; }
class zu4 { static Object a; }
class su4 { static Object a; }
class qu4 { static Object a; }
class uu4 { static Object a; }
class wu4 { static Object a; }
class nu4 { static Object a; }
class du4 { static Object a; }
class ku4 { static Object a; }
class iu4 { static Object a; }
class bw4 { static Object a; }
class oq4 { static Object a; }
class zv4 { static Object a; }
class dw4 { static Object a; }
class mq4 { static Object a; }
class rq4 { static Object a; }
class x05 { static Object a; }
class uz4 { static Object a; }
class t15 { static Object a; }
class yz4 { static Object a; }
class wz4 { static Object a; }
class p15 { static Object a; }
class tm4 { static Object a; }
class xm4 { static Object a; }
class r15 { static Object a; }
class kq4 { static Object a; }
