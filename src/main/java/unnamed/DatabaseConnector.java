/*
 * Keeps JDBC connections and per-kind statement pools under string keys, opens driver connections,
 * and runs a few metadata and update queries against them. Connections are looked up in
 * connectionsByKey. registerStatement and registerPreparedStatement build a lazily filled pool for
 * one key and statement kind on top of that connection, and getStatement draws from it, so a
 * connection must already be in the map before either registration succeeds. Queries and log
 * messages are built from entries of stringTable, which is filled once in the static initializer.
 * The static scope and autoCommit are shared by every instance: scope changes how loops start and
 * some early returns, and autoCommit decides whether connections are committed on release.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

public class DatabaseConnector {
  public static final int defaultLimit = 10000;
  private static boolean ready;
  /**
   * When true, releaseConnection commits before handing a connection back; the static initializer
   * starts it as true.
   */
  public static boolean autoCommit;
  /**
   * Taken from stringTable[5] at class load; releaseResources compares stringTable[32] against
   * that same entry to decide whether to release anything.
   */
  public static final String DATABASE_TYPE;
  public static final String DATABASE_NAME;

  public static boolean isReady() {
    return ready;
  }

  public static void setReady(boolean ready) {
    DatabaseConnector.ready = ready;
  }

  protected String url;
  protected String user;

  public String getUrl() {
    return this.url;
  }

  public String getUser() {
    return this.user;
  }

  /**
   * Per-key JDBC url, read by openConnection and checked for blankness by releaseResources to
   * choose between releasing one key and releasing all.
   */
  protected PropertyMap urlsByKey = new PropertyMap();
  /**
   * Two-level lookup from connection key, then statement kind, to the pool that supplies
   * statements for that pair; registering again replaces the pool rather than adding a second one.
   */
  protected Map<String, Map<StatementKind, ThreadLocalPool<Statement>>> statementsByKey =
      new HashMap<String, Map<StatementKind, ThreadLocalPool<Statement>>>();

  /**
   * Source of the connection for every registration and lookup here; releaseResources removes
   * entries or clears it, but openConnection does not add to it.
   */
  @NonNull protected Map<String, Connection> connectionsByKey = new HashMap<String, Connection>();
  /**
   * Per-key login properties handed to the driver by openConnection.
   */
  protected PropertyMap propertiesByKey = new PropertyMap();
  protected Document3 pool;

  public Document3 getPool() {
    return this.pool;
  }

  /**
   * The maps start empty, so nothing can be registered until connectionsByKey holds a connection
   * for the key.
   */
  public DatabaseConnector(Document3 pool, String jdbcUrl, String user) {
    this.url = jdbcUrl;
    this.user = user;
    this.pool = pool;
  }

  /**
   * Runs stringTable[1] followed by the source text through the SIMPLE statement for this
   * connector's url key and reads the first column of the first row. With scope non-null, a value
   * of 0 gives true, any other value gives false, and an empty result gives true. Any exception,
   * including a missing statement, is logged and leaves false.
   */
  public boolean tableExists(String target, String source) {
    String scope = DatabaseConnector.getScope();
    boolean result = false;
    String scopeCopy = scope;
    try {
      // The url doubles as the key into statementsByKey, so a statement must have been registered
      // under it.
      Statement st = this.getStatement(this.getUrl(), ExecMode.SIMPLE);
      st.execute(stringTable[1] + source);
      ResultSet rs = st.getResultSet();
      if (rs.next()) {
        if (rs.getInt(1) == 0) {
          result = true;
          if (scopeCopy != null) {
            return result;
          }
        }

        result = false;
        if (scopeCopy != null) {
          return result;
        }
      }

      result = true;
    } catch (Exception e) {
      Log.logger.fatal(stringTable[26] + e.getMessage());
    }

    return result;
  }

  /**
   * Prepares stringTable[14] followed by source and reads the column names from the prepared
   * statement's metadata without executing it. Names are collected in column order from index 1 up
   * to the column count. On any failure both the message and the query text are logged, and the
   * names gathered so far are returned.
   */
  public List<String> getColumnNames(String source) {
    String scope = DatabaseConnector.getScope();
    Connection conn = this.getConnection(this.getUrl());
    String scopeCopy = scope;
    List<String> result = new ArrayList<String>();
    this.getStatement(this.getUrl(), ExecMode.SIMPLE);
    String testQuery = stringTable[14] + source;

    try (PreparedStatement probe = conn.prepareStatement(testQuery)) {
      int i = 1;
      ResultSetMetaData meta = probe.getMetaData();
      int columnCount = meta.getColumnCount();
      int check;
      if (scopeCopy == null) {
        check = 0;
      } else {
        check = 1;
      }

      // Alternates between a bound check and adding one name; with scope non-null the check runs
      // first, so a result with zero columns returns an empty list.
      while (true) {
        if (check != 0) {
          if (i > columnCount) {
            return result;
          }
          check = 0;
        } else {
          result.add(meta.getColumnName(i));
          ++i;
          check = 1;
        }
      }
    } catch (Exception e) {
      Log.logger.fatal(stringTable[4] + e.getMessage());
      Log.logger.fatal(stringTable[22] + testQuery);
    }

    return result;
  }

  /**
   * Delegates to registerStatementLogged with the replacement warning enabled.
   */
  @Nullable
  public boolean registerStatement(String ct, ExecMode execMode) {
    return this.registerStatementLogged(ct, execMode, true);
  }

  @Nullable
  public boolean registerStatementLogged(String ct, ExecMode execMode, boolean logIt) {
    String scope = DatabaseConnector.getScope();
    Connection con = this.getConnection(ct);
    String scopeCopy = scope;
    if (con == null) {
      return false;
    }
    try {
      if (con.isClosed()) {
        return false;
      }
      // put returns the pool previously stored for this kind, or null on first registration.
      ThreadLocalPool<Statement> oldPool = this.statementsByKey
          .computeIfAbsent(ct, key -> new HashMap<>())
          .put(execMode, new ThreadLocalPool<Statement>(() -> {
            // A failure to create a statement is logged and the supplier returns null rather than
            // throwing.
            try {
              return con.createStatement();
            } catch (Exception e) {
              Log.logger.fatal(stringTable[7], e.getMessage());
              return null;
            }
          }));
      if (oldPool != null) {
        // statements of the replaced pool are closed before the warning is logged
        Iterator statements = oldPool.getInstances().iterator();
        int check;
        if (scopeCopy == null) {
          check = 0;
        } else {
          check = 1;
        }
        while (true) {
          if (check != 0) {
            if (!statements.hasNext()) {
              if (logIt) {
                Log.logger.warn(stringTable[15], ct, execMode);
              }
              return true;
            }
            check = 0;
          } else {
            ((Statement) statements.next()).close();
            check = 1;
          }
        }
      }
      return true;
    } catch (Exception e) {
      Log.logger.fatal(stringTable[36], e.getMessage());
      return false;
    }
  }

  /**
   * Returns null when nothing is stored under ct.
   */
  @Nullable
  public Connection getConnection(String ct) {
    return this.connectionsByKey.get(ct);
  }

  /**
   * Returns null when no pool exists for ct or for that kind; otherwise returns whatever the
   * pool's get yields.
   */
  @Nullable
  public Statement getStatement(String ct, StatementKind statementKind) {
    Map<StatementKind, ThreadLocalPool<Statement>> pools = this.statementsByKey.get(ct);
    if (pools == null) {
      return null;
    } else {
      ThreadLocalPool<Statement> poolForKind = pools.get(statementKind);
      if (poolForKind == null) {
        return null;
      } else {
        Statement statement = poolForKind.get();
        return statement;
      }
    }
  }

  /**
   * Like registerStatementLogged, but the pool prepares sql for each new statement. Only a missing
   * connection gives false: the connection is not tested for being closed, and a failure while
   * closing the replaced pool's statements is logged with a stack trace yet still returns true.
   * Here the replacement warning is logged before the old statements are closed.
   */
  public boolean registerPreparedStatement(String ct, StatementKind statementKind, String sql) {
    String scope = DatabaseConnector.getScope();
    Connection con = this.getConnection(ct);
    String scopeCopy = scope;
    if (con == null) {
      return false;
    }
    Map<StatementKind, ThreadLocalPool<Statement>> pools =
        this.statementsByKey.computeIfAbsent(ct, key -> new HashMap<>());
    Supplier<Statement> preparedLambda = () ->
    {
      try {
        return con.prepareStatement(sql);
      } catch (Exception e) {
        Log.logger.fatal(stringTable[16], e.getMessage());
        return null;
      }
    };
    ThreadLocalPool<Statement> oldPool = pools.put(statementKind, new ThreadLocalPool<Statement>(preparedLambda));
    if (oldPool != null) {
      Log.logger.warn(stringTable[0], ct, statementKind);

      try {
        Iterator statements = oldPool.getInstances().iterator();
        int check;
        if (scopeCopy == null) {
          check = 0;
        } else {
          check = 1;
        }
        while (true) {
          if (check != 0) {
            if (!statements.hasNext()) {
              return true;
            }
            check = 0;
          } else {
            ((Statement) statements.next()).close();
            check = 1;
          }
        }
      } catch (SQLException e) {
        Log.logger.error(stringTable[11], e.getMessage());
        e.printStackTrace();
      }
    }

    return true;
  }

  /**
   * Hands every stored connection to closeConnection; the map itself is not cleared, so
   * getConnection still returns the released connections.
   */
  public void closeAllConnections() {
    String scope = DatabaseConnector.getScope();
    Iterator<Connection> connections = this.connectionsByKey.values().iterator();

    boolean check;
    if (scope == null) {
      check = false;
    } else {
      check = true;
    }

    while(true) {
      if (check) {
        if (connections.hasNext()) {
          check = false;
          continue;
        }
        break;
      }

      Connection it = connections.next();
      closeConnection(it);
      check = true;
    }

  }

  /**
   * Releases without the commit-only shortcut, so it commits first only when autoCommit is set and
   * then returns the connection to the workspace.
   */
  public static boolean closeConnection(Connection con) {
    return releaseConnection(con, false);
  }

  /**
   * Rejects null, closed or unreadable connections with false. When countOnly or autoCommit is set
   * the connection is committed, and with countOnly the method stops there and returns true.
   * Otherwise the connection goes back through Workspace.returnConnection, and the result is true
   * only if a workspace instance exists. Example: with countOnly false, autoCommit true, an open
   * connection and a workspace present, the connection is committed, returned to the workspace,
   * and true comes back.
   */
  public static boolean releaseConnection(Connection conn, boolean countOnly) {
    String scope = DatabaseConnector.getScope();
    if (conn == null) {
      return false;
    }

    boolean isClosed;
    try {
      isClosed = conn.isClosed();
    } catch (Exception e) {
      Log.logger.error(stringTable[25] + Log.stackTraceOf(e));
      return false;
    }

    if (isClosed) {
      Log.logger.error(stringTable[24]);
      return false;
    }

    if (countOnly || autoCommit) {
      try {
        conn.commit();
        if (countOnly) {
          return true;
        }
      } catch (Exception e) {
        Log.logger.error(stringTable[3], Log.stackTraceOf(e));
        // A failed commit returns false when scope is non-null; with scope null the connection is
        // still handed back.
        if (scope != null) {
          return false;
        }
      }
    }

    Workspace ws = Workspace.getInstance();
    if (ws != null) {
      ws.returnConnection(conn);
      return true;
    }
    return false;
  }

  /**
   * Closes pooled statements and connections. All work is skipped, returning true, unless
   * stringTable[32] equals stringTable[5]. Without a usable key everything is released; otherwise
   * only the statements and connection for ct are closed and the connection entry is removed,
   * while its statement pools stay in statementsByKey. The result is true unless a SQLException
   * other than the one recognised below reaches the handler.
   */
  public boolean releaseResources(String ct) {
    String scope = DatabaseConnector.getScope();
    boolean result = true;
    String scopeCopy = scope;
    if (stringTable[32].equals(stringTable[5])) {
      try {
        // a missing key or one without a configured url releases everything
        boolean releaseAll = true;
        if (ct != null && !CollectionUtils.isBlank((String) this.urlsByKey.get(ct))) {
          releaseAll = false;
        }
        if (releaseAll) {
          Iterator<Map<StatementKind, ThreadLocalPool<Statement>>> poolMaps =
              this.statementsByKey.values().iterator();
          int mapCheck;
          if (scopeCopy == null) {
            mapCheck = 0;
          } else {
            mapCheck = 1;
          }
          while (true) {
            if (mapCheck == 0) {
              // Each key's kind map is walked and every statement each pool handed out is closed;
              // a SQLException here is logged at debug level and the walk moves on to the next
              // pool.
              Iterator<ThreadLocalPool<Statement>> pools = poolMaps.next().values().iterator();
              int poolCheck;
              if (scopeCopy == null) {
                poolCheck = 0;
              } else {
                poolCheck = 1;
              }
              while (true) {
                if (poolCheck != 0) {
                  if (!pools.hasNext()) {
                    break;
                  }
                  poolCheck = 0;
                  continue;
                }
                ThreadLocalPool<Statement> r = pools.next();
                try {
                  if (r != null) {
                    Iterator statements = r.getInstances().iterator();
                    int statementCheck;
                    if (scopeCopy == null) {
                      statementCheck = 0;
                    } else {
                      statementCheck = 1;
                    }
                    while (true) {
                      if (statementCheck != 0) {
                        if (!statements.hasNext()) {
                          break;
                        }
                        statementCheck = 0;
                      } else {
                        Statement st1 = (Statement) statements.next();
                        if (st1 != null) {
                          st1.close();
                        }
                        statementCheck = 1;
                      }
                    }
                  }
                } catch (SQLException e) {
                  Log.logger.debug(Log.stackTraceOf(e));
                }
                poolCheck = 1;
              }
              mapCheck = 1;
              continue;
            }
            if (!poolMaps.hasNext()) {
              // After all statements are closed, each connection is closed and the map is cleared;
              // the result of tryCloseConnection is not checked.
              Iterator<Connection> connections = this.connectionsByKey.values().iterator();
              int connectionCheck;
              if (scopeCopy == null) {
                connectionCheck = 0;
              } else {
                connectionCheck = 1;
              }
              while (true) {
                if (connectionCheck != 0) {
                  if (!connections.hasNext()) {
                    this.connectionsByKey.clear();
                    // With scope non-null the method returns true here; with scope null control
                    // leaves these loops and continues into the per-key release below.
                    if (scopeCopy == null) {
                      break;
                    }
                    return result;
                  }
                  connectionCheck = 0;
                } else {
                  tryCloseConnection(connections.next());
                  connectionCheck = 1;
                }
              }
              break;
            }
            mapCheck = 0;
          }
        }

        Iterator<ThreadLocalPool<Statement>> keyPools = this.statementsByKey.get(ct).values().iterator();
        int poolCheck;
        if (scopeCopy == null) {
          poolCheck = 0;
        } else {
          poolCheck = 1;
        }
        while (true) {
          if (poolCheck == 0) {
            // A SQLException from closing a statement is not caught per pool here, so it ends the
            // release and reaches the handler below.
            Iterator statements = keyPools.next().getInstances().iterator();
            int statementCheck;
            if (scopeCopy == null) {
              statementCheck = 0;
            } else {
              statementCheck = 1;
            }
            while (true) {
              if (statementCheck != 0) {
                if (!statements.hasNext()) {
                  break;
                }
                statementCheck = 0;
                continue;
              }
              Statement st2 = (Statement) statements.next();
              if (st2 != null) {
                st2.close();
              }
              statementCheck = 1;
            }
            poolCheck = 1;
            continue;
          }
          if (!keyPools.hasNext()) {
            // The connection is closed and forgotten only after every statement of every kind for
            // ct has been closed.
            Connection con = this.getConnection(ct);
            if (con != null) {
              tryCloseConnection(con);
              this.connectionsByKey.remove(ct);
            }
            return result;
          }
          poolCheck = 0;
        }
      } catch (SQLException ex) {
        // A null user or url is replaced with empty text so the log line can still be built.
        String user = this.user != null ? this.user : "";
        String url = this.url != null ? this.url : "";
        String dbInfo = user + stringTable[6] + url;
        // Error code 50000 with the SQL state in stringTable[8] is only logged at debug level and,
        // with scope non-null, returns true; with scope null it falls through to the fatal log and
        // false.
        if (ex.getErrorCode() == 50000 && stringTable[8].equals(ex.getSQLState())) {
          Log.logger.debug(stringTable[10] + dbInfo);
          Log.logger.debug(stringTable[28]);
          if (scopeCopy != null) {
            return result;
          }
        }

        Log.logger.fatal(stringTable[33] + dbInfo);
        Log.logger.fatal(stringTable[18] + Log.stackTraceOf(ex));
        result = false;
      } catch (Exception e) {
        Log.logger.error(Log.stackTraceOf(e));
      }
    }

    return result;
  }

  /**
   * Attempts close and logs any failure, then reports whether the connection now reads as closed;
   * the result is false if it is still open or if isClosed itself throws.
   */
  public static boolean tryCloseConnection(@NonNull Connection conn) {
    try {
      conn.close();
    } catch (Exception e) {
      Log.logger.fatal(stringTable[12], e.getMessage());
    }

    boolean result = false;

    try {
      if (!conn.isClosed()) {
        result = false;
      } else {
        result = true;
      }
    } catch (Exception e) {
      Log.logger.debug(Log.stackTraceOf(e));
    }

    return result;
  }

  /**
   * Uses the url and properties stored for ct with the fixed prefix stringTable[2]; the returned
   * connection is not stored in connectionsByKey.
   */
  public Connection openConnection(String ct, boolean autoCommit2) {
    String url = (String)this.urlsByKey.get(ct);
    Properties props = (Properties)this.propertiesByKey.get(ct);
    return connect(stringTable[2], url, props, autoCommit2);
  }

  /**
   * Probes the target first with canConnect, and when the probe fails appends stringTable[30] to
   * the url before the real attempt. The connection is opened with the given properties and its
   * auto-commit is set. Returns null if opening fails; if only setAutoCommit fails, the connection
   * already opened is still returned.
   */
  public static Connection connect(String jdbcUrlPrefix, String location, Properties loginProperties, boolean autoCommit2) {
    boolean isLoginValid = canConnect(jdbcUrlPrefix, location, loginProperties);
    String scope = DatabaseConnector.getScope();
    String url = jdbcUrlPrefix + location;
    String scopeCopy = scope;
    if (!isLoginValid) {
      url = url + stringTable[30];
    }

    Connection ret = null;

    try {
      ret = openDriverConnection(url, loginProperties);
      ret.setAutoCommit(autoCommit2);
    } catch (SQLException e) {
      SQLException ex = e;
      int check;
      if (scopeCopy == null) {
        check = 0;
      } else {
        check = 1;
      }
      // Each exception in the SQLException chain has its message logged, and then the whole chain
      // is logged in detail by logSqlException.
      while (true) {
        if (check != 0) {
          if (ex == null) {
            logSqlException(e);
            return ret;
          }
          check = 0;
        } else {
          Log.logger.fatal(stringTable[17] + ex.getMessage());
          ex = ex.getNextException();
          check = 1;
        }
      }
    } catch (Exception e) {
      // Non-SQL failures are logged with a stack trace and ret is returned as it stands.
      Log.logger.error(Log.stackTraceOf(e));
    }

    return ret;
  }

  private static Connection openDriverConnection(String url, Properties loginProperties) throws SQLException {
    return DriverManager.getConnection(url, loginProperties);
  }

  /**
   * Opens a throwaway connection on the prefix, location and stringTable[9] and reports whether
   * that succeeded; the probe is closed at once, and a close failure is logged without changing
   * the answer.
   */
  private static boolean canConnect(String jdbcUrlPrefix, String location, Properties loginProperties) {
    boolean ret = true;
    Connection connection = null;

    try {
      connection = openDriverConnection(jdbcUrlPrefix + location + stringTable[9], loginProperties);
    } catch (Exception e) {
      ret = false;
    }

    try {
      if (connection != null) {
        connection.close();
        connection = null;
      }
    } catch (Exception e) {
      Log.logger.fatal(stringTable[29] + e.getMessage());
    }

    return ret;
  }

  /**
   * Turns each id into its decimal text and passes the list to executeUpdateWhere; an empty id
   * list returns 0 without touching the database. Example: ids 3 and 17 become the strings "3" and
   * "17".
   */
  public static int updateWhereIdsIn(DatabaseConnector conn, String ct, @NonNull String whereColumnName, List<Integer> ids) {
    String scope = DatabaseConnector.getScope();
    if (CollectionUtils.isEmpty(ids)) {
      return 0;
    }
    List<String> values = new ArrayList<String>();
    Iterator<Integer> idIterator = ids.iterator();
    int check;
    if (scope == null) {
      check = 0;
    } else {
      check = 1;
    }

    while (true) {
      if (check != 0) {
        if (!idIterator.hasNext()) {
          return executeUpdateWhere(conn, ct, whereColumnName, values);
        }
        check = 0;
        continue;
      }
      values.add(String.valueOf(idIterator.next().intValue()));
      check = 1;
    }
  }

  /**
   * Builds SQL text from the column name, a stringTable entry and the values, and runs it as a
   * whole through executeUpdate on the SIMPLE statement for ct. One value uses stringTable[19];
   * several are concatenated in order after stringTable[13]. The update count is returned, or 0
   * for an empty list or when anything throws, including a missing statement, and the failing text
   * is logged.
   */
  public static int executeUpdateWhere(DatabaseConnector conn, String ct, @NonNull String whereColumnName, List<String> values) {
    if (CollectionUtils.isEmpty(values)) {
      return 0;
    }
    int affectedCount = 0;
    String where;
    if (values.size() == 1) {
      String arrayString = values.get(0);
      where = whereColumnName + stringTable[19] + arrayString;
    } else {
      String arrayString = String.join("", values);
      where = whereColumnName + stringTable[13] + arrayString + "";
    }

    try {
      affectedCount = conn.getStatement(ct, ExecMode.SIMPLE).executeUpdate(where);
    } catch (Exception e) {
      Log.logger.fatal(stringTable[35] + e.getMessage() + stringTable[23] + where);
    }

    return affectedCount;
  }

  /**
   * Walks the chain through getNextException and logs a header line, the SQL state, the vendor
   * error code and the message for each exception.
   */
  public static void logSqlException(SQLException ex) {
    int check;
    if (DatabaseConnector.getScope() == null) {
      check = 0;
    } else {
      check = 1;
    }

    // With scope non-null the null test comes first, so a null argument logs nothing.
    while (true) {
      if (check != 0) {
        if (ex == null) {
          return;
        }
        check = 0;
        continue;
      }

      Log.logger.error(stringTable[34]);
      Log.logger.error(stringTable[21] + ex.getSQLState());
      Log.logger.error(stringTable[27] + ex.getErrorCode());
      Log.logger.error(stringTable[20] + ex.getMessage());
      ex = ex.getNextException();
      check = 1;
    }
  }

  /**
   * Filled only by the static initializer; the query fragments and log prefixes in this class are
   * indexes into it.
   */
  private static final String[] stringTable;

  /**
   * Scope is shared by every instance; a null scope makes each loop in this class process an
   * element before testing for the next one, and it changes some early returns.
   */
  public static void setScope(String scope) {
    DatabaseConnector.scope = scope;
  }

  public static String getScope() {
    return scope;
  }

  private static String scope;

  // decodes the string table from its packed chunks
  static {
    // Sized for the 37 entries, indexed 0 to 36, that the rest of the class reads.
    String[] decoded = new String[37];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'R';
    int offset = -1;
    // Scope starts as empty text, not null, so loops test before processing unless setScope(null)
    // is called later.
    setScope("");
    int key = 119;
    boolean secondPass = false;

    while (true) {
      offset++;
      // Each chunk starts one past the current offset; after the first chunk, the character at the
      // previous offset gives the chunk's length.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 77;
            break;
          case 5:
            mask = 73;
            break;
          default:
            mask = 73;
            break;
        }
        // Each character is XORed with the pass key combined with a mask chosen by its position
        // modulo seven.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      // Entries are stored in order across both passes, so indexes continue from the first pass
      // into the second.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second pass restarts with its own chunk data, length and key, and the loop stops once
      // that pass ends.
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\f';
      offset = -1;
      key = 36;
      secondPass = true;
    }

    stringTable = decoded;
    // Set only after the table exists; DATABASE_NAME likewise comes from stringTable[31].
    DATABASE_TYPE = stringTable[5];
    DATABASE_NAME = stringTable[31];
    // Both flags start true after class load.
    ready = true;
    autoCommit = true;
  }
}
