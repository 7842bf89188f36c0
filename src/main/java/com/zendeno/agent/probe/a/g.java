package com.zendeno.agent.probe.a;

import com.zendeno.agent.probe.impl.IoProbe;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * The file probe, builtin.FileIO: file opens, and the bytes read and written on file streams and channels,
 * by the file they were opened on. Process streams are left out.
 */
public class g extends IoProbe {

    private void open(Object target, String name) {
        track(target, name);
        event("open", name);
    }

    public void a(Object out) {
        enter(WRITE, out);
    }

    public void b(Object out) {
        exit(1);
    }

    public void a() {
        fail();
    }

    public void c(Object out) {
        enter(WRITE, out);
    }

    public void a(Object out, int len) {
        exit(len);
    }

    public void b() {
        fail();
    }

    public void d(Object out) {
        enter(WRITE, out);
    }

    public void a(Object out, byte[] b) {
        exit(b.length);
    }

    public void c() {
        fail();
    }

    public void e(Object out) {
        enter(WRITE, out);
    }

    public void a(Object out, String str) {
        exit(str.length());
    }

    public void d() {
        fail();
    }

    public void f(Object out) {
        enter(WRITE, out);
    }

    public void b(Object out, String str) {
        exit(2L * str.length());
    }

    public void e() {
        fail();
    }

    public void g(Object in) {
        enter(READ, in);
    }

    public void a(int result, Object in) {
        exit(result < 0 ? 0 : 1);
    }

    public void f() {
        fail();
    }

    public void h(Object in) {
        enter(READ, in);
    }

    public void b(int base, Object in) {
        exit(base);
    }

    public void g() {
        fail();
    }

    public void i(Object channel) {
        enter(WRITE, channel);
    }

    public void c(int base, Object channel) {
        exit(base);
    }

    public void h() {
        fail();
    }

    public void j(Object channel) {
        enter(WRITE, channel);
    }

    public void a(long base, Object channel) {
        exit(base);
    }

    public void i() {
        fail();
    }

    public void k(Object channel) {
        enter(READ, channel);
    }

    public void d(int base, Object channel) {
        exit(base);
    }

    public void j() {
        fail();
    }

    public void l(Object channel) {
        enter(READ, channel);
    }

    public void b(long base, Object channel) {
        exit(base);
    }

    public void k() {
        fail();
    }

    public void c(Object base, String fname) {
        open(base, fname);
    }

    public void d(Object base, String fname) {
        open(base, fname);
    }

    public void e(Object file, String fname) {
        open(file, fname);
    }

    /**
     * A channel obtained from a stream or file is tracked by the file of its owner.
     */
    public void a(FileChannel base, Object nio) {
        track(base, name(nio));
    }

    /**
     * A channel opened directly: its file is not known, so it goes by itself.
     */
    public void m(Object ch) {
        open(ch, String.valueOf(ch));
    }

    public void n(Object base) {
        untrack(base);
    }

    public void a(OutputStream out) {
        track(out, null);
    }

    public void a(InputStream in) {
        track(in, null);
    }
}
