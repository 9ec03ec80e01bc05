package net.sourceforge.lorvelin.example;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sourceforge.lorvelin.LorveLin;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.WebContext;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

/**
 * An example web app: renders example/index.html through the dialect at "/" and serves the
 * classpath's META-INF/resources, lorvelin.js among them, on localhost.
 */
public class ExampleServer {

  /**
   * Starts the server on the port of the system property "port", 8080 by default.
   * @param args not used
   * @throws Exception when the server cannot start
   */
  public static void main(String[] args) throws Exception {
    ClassLoaderTemplateResolver resolver = new ClassLoaderTemplateResolver();
    resolver.setPrefix("example/");
    resolver.setSuffix(".html");
    resolver.setTemplateMode("HTML5");
    final TemplateEngine engine = new TemplateEngine();
    engine.setTemplateResolver(resolver);
    engine.addDialect(new LorveLin());

    ServletContextHandler context = new ServletContextHandler();
    context.setContextPath("/");
    context.setBaseResource(Resource.newClassPathResource("META-INF/resources"));
    context.addServlet(DefaultServlet.class, "/");
    context.addServlet(new ServletHolder(new HttpServlet() {
      @Override
      protected void doGet(HttpServletRequest request, HttpServletResponse response)
          throws IOException {
        response.setContentType("text/html;charset=UTF-8");
        engine.process("index", new WebContext(request, response, getServletContext(),
            request.getLocale()), response.getWriter());
      }
    }), "");

    Server server = new Server(new java.net.InetSocketAddress("localhost",
        Integer.getInteger("port", 8080)));
    server.setHandler(context);
    server.start();
    server.join();
  }
}
